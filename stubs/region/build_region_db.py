#!/usr/bin/env python3
# Stand-in for the app's bundled region database (res/raw/region.db, read by
# ui/common/android/CitySelectDBUtils): a small sample of provinces, cities, areas and streets.
# Schema follows CitySelectDBUtils' reads: province(id, name); city/area/street(id, pid, name),
# where pid is the parent row's id. Run: python3 stubs/region/build_region_db.py
import os
import sqlite3

OUT = os.path.join(os.path.dirname(__file__), '..', '..', 'src', 'main', 'res', 'raw', 'region.db')

PROVINCES = [(1, '北京市'), (2, '上海市'), (3, '广东省'), (4, '浙江省'), (5, '湖南省'),
             (6, '四川省'), (7, '江苏省')]
CITIES = [(101, 1, '北京市'), (201, 2, '上海市'), (301, 3, '广州市'), (302, 3, '深圳市'),
          (303, 3, '东莞市'), (304, 3, '佛山市'), (305, 3, '珠海市'), (401, 4, '杭州市'),
          (402, 4, '宁波市'), (403, 4, '温州市'), (501, 5, '长沙市'), (502, 5, '岳阳市'),
          (601, 6, '成都市'), (602, 6, '绵阳市'), (701, 7, '南京市'), (702, 7, '苏州市'),
          (703, 7, '无锡市'), (704, 7, '徐州市')]
AREAS = [(10101, 101, '朝阳区'), (10102, 101, '海淀区'), (20101, 201, '浦东新区'),
         (30201, 302, '南山区'), (30202, 302, '福田区'), (40101, 401, '西湖区')]
STREETS = [(1010101, 10101, '建外街道'), (3020101, 30201, '粤海街道'), (4010101, 40101, '北山街道')]


def main():
    if os.path.exists(OUT):
        os.remove(OUT)
    db = sqlite3.connect(OUT)
    db.execute('CREATE TABLE province (id INTEGER PRIMARY KEY, name TEXT)')
    for table in ('city', 'area', 'street'):
        db.execute('CREATE TABLE %s (id INTEGER PRIMARY KEY, pid INTEGER, name TEXT)' % table)
    db.executemany('INSERT INTO province (id, name) VALUES (?, ?)', PROVINCES)
    db.executemany('INSERT INTO city (id, pid, name) VALUES (?, ?, ?)', CITIES)
    db.executemany('INSERT INTO area (id, pid, name) VALUES (?, ?, ?)', AREAS)
    db.executemany('INSERT INTO street (id, pid, name) VALUES (?, ?, ?)', STREETS)
    db.commit()
    db.close()


if __name__ == '__main__':
    main()
