/*
 * Supplies host rank icon paths to an RxJava subscriber as three lists: the images under the
 * avatar, chat and live subfolders of filePath. When the host icon URL stored in AppPreferences
 * equals downloadUrl, it only lists the existing files. Otherwise it resets the host rank dir,
 * downloads, unzips .zip files, lists the images, emits them and then stores the URL.
 * HostRankIconSubscriber consumes the lists, and exceptions go to onError.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.util.AppPreferences;
import com.yy.ourtimes.util.FileUtil;
import com.yy.ourtimes.util.TextHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class HostRankIconLoader implements Observable.OnSubscribe {

	private final NoticeModel noticeModel;

	private final String filePath;

	private final String downloadUrl;

	HostRankIconLoader(NoticeModel noticeModel, String filePath, String downloadUrl) {
		this.noticeModel = noticeModel;
		this.filePath = filePath;
		this.downloadUrl = downloadUrl;
	}

	@Override
	public void call(Object subscriber) {
		loadHostRankIcon((Subscriber<? super List<List<String>>>)subscriber);
	}
	public void loadHostRankIcon(Subscriber<? super List<List<String>>> subscriber) {
		try {
			List<List<String>> paths = new ArrayList<List<String>>();
			File file = new File(filePath);
			String avatarPath = new File(file, "avatar").getPath();
			String chatPath = new File(file, "chat").getPath();
			String livePath = new File(file, "live").getPath();

			// The URL is saved only after a successful run, so a match means the existing folders
			// can be listed without downloading again.
			if (TextHelper.isSameString(downloadUrl, AppPreferences.getHostRankIcon(this.noticeModel.context))) {
				paths.add(FileUtil.listImagesInDir(avatarPath));
				paths.add(FileUtil.listImagesInDir(chatPath));
				paths.add(FileUtil.listImagesInDir(livePath));
				subscriber.onNext(paths);
				subscriber.onCompleted();
			} else {
				FileUtil.resetDir(FileUtil.RANK_HOST_DIR);
				int result = FileUtil.downloadFile(downloadUrl, FileUtil.joinPath(filePath, downloadUrl));
				// On a negative download result the stream completes with no onNext and the URL
				// stays unsaved, so the next call retries the download.
				if(result < 0) {
					Logger.info("NoticeModel", "downLoadFileFromNet HostRankIcon is failed------->");
					subscriber.onCompleted();
					return;
				}

				Logger.info("NoticeModel", "downLoadFileFromNet HostRankIcon is success------->");
				String zipPath = FileUtil.joinPath(filePath, downloadUrl);
				// Downloads not ending in .zip skip extraction and are listed from the three
				// subfolders as they stand; unzipFile must return exactly 1 or the run ends like a
				// failed download.
				if(zipPath.endsWith(".zip")) {
					result = FileUtil.unzipFile(zipPath, filePath);
					if(result != 1) {
						Logger.info("NoticeModel", "Unzip HostRankIcon is failed--------->");
						subscriber.onCompleted();
						return;
					}
				}

				Logger.info("NoticeModel", "Unzip HostRankIcon is success--------->");
				paths.add(FileUtil.listImagesInDir(avatarPath));
				paths.add(FileUtil.listImagesInDir(chatPath));
				paths.add(FileUtil.listImagesInDir(livePath));
				subscriber.onNext(paths);

				AppPreferences.setHostRankIcon(noticeModel.context, downloadUrl);
				subscriber.onCompleted();
			}
		} catch (Exception e) {
			subscriber.onError(e);
		}
	}
}
