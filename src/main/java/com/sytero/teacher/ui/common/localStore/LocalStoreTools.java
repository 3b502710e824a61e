/*
 * Loads a cached JSON file and parses it with Gson into the requested class; callers get null when
 * the file is missing or cannot be read or parsed.
 */
package com.sytero.teacher.ui.common.localStore;

import android.util.Log;

import com.google.gson.Gson;
import com.yg.utils.java.FileUtils;

public class LocalStoreTools<T> {
		//从缓存文件中读取json并解析为指定类型
		public T getJavaBean(Class<T> cls, String filePath) {

				//读取缓存文件，再次显示
				if (FileUtils.fileIsExist(filePath)) {
						try {
								Log.e("contact", "缓存文件存在");
								String json = FileUtils.readFile(filePath);
								T t = new Gson().fromJson(json, cls);
								Log.e("contact", "缓存数据显示完成，获取后台数据");
								return t;
						} catch (Exception e) {
								// Read and parse failures both end here, so a corrupt cache looks
								// the same to callers as no cache.
								Log.e("contact", "缓存文件解析异常");
								return null;
						}
				} else {
						Log.e("contact", "缓存文件不存在");
						return null;
				}

		}
}
