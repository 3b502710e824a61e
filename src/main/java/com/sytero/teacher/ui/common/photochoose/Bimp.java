/*
 * Holds static state for photo picking, shared by every caller: the selected paths, a selection
 * limit and a flag. It also loads image files downscaled by powers of two. The selected list keeps
 * its contents until clear() empties it.
 */
package com.sytero.teacher.ui.common.photochoose;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Bimp {
		public static ArrayList<String> mSelectedList = new ArrayList<>();
		public static int max = 3;
		public static boolean act_bool = true;

		public static void setMax(int max) {
				Bimp.max = max;
		}

		/***
		 * 图片的缩放方法
		 *
		 * @param absolutePath
		 *            ：图片的绝对路径
		 * @param requestWidth
		 *            ：未使用
		 * @return 返回按2的幂缩小后、宽高都不超过1000的图片
		 * @throws IOException
		 *             读取文件失败时
		 */
		public static Bitmap revitionImageSize(String absolutePath, int requestWidth) throws IOException {

				BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(absolutePath)));
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;// 只读取图片尺寸，不加载像素
				BitmapFactory.decodeStream(in, null, options);
				in.close();
				int i = 0;// 缩小的次数（每次宽高减半）
				Bitmap bitmap = null;
				int maxWidth = 1000;//期望的最大宽高
				while (true) {// 找到使宽高都不超过上限的采样率
						// Shifting right by i halves each side i times. For example, a 3000x2000
						// image fails at i=0 and at i=1 (1500 wide), then passes at i=2 (750x500),
						// giving inSampleSize 4.
						if ((options.outWidth >> i <= maxWidth) && (options.outHeight >> i <= maxWidth)) {
								in = new BufferedInputStream(new FileInputStream(new File(absolutePath)));
								options.inSampleSize = (int) Math.pow(2.0d, i);
								options.inJustDecodeBounds = false;
								// BitmapFactory returns null when the stream cannot be decoded,
								// and that null is passed on to the caller.
								bitmap = BitmapFactory.decodeStream(in, null, options);
								in.close();
								break;
						}
						i += 1;
				}
				if (bitmap == null)
						return null;
				else
						return bitmap;
		}

		public static void clear() {
				mSelectedList.clear();
		}

}
