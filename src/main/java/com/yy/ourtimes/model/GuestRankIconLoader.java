/*
 * Supplies guest rank icon paths to an RxJava subscriber as a list of two lists: the images under
 * the avatar and chat subfolders of filePath. When the guest icon URL stored in AppPreferences
 * equals downloadUrl, it only lists the existing files. Otherwise it resets the guest rank dir,
 * downloads the file, unzips it if it ends in .zip, lists the images and then records the URL.
 * GuestRankIconSubscriber consumes the emitted lists, and any exception goes to onError.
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

class GuestRankIconLoader implements Observable.OnSubscribe {
	private final NoticeModel noticeModel;

	private final String filePath;

	private final String downloadUrl;

	GuestRankIconLoader(NoticeModel noticeModel, String filePath, String downloadUrl) {
		this.noticeModel = noticeModel;
		this.filePath = filePath;
		this.downloadUrl = downloadUrl;
	}

	@Override
	public void call(Object subscriber) {
		loadGuestRankIcon((Subscriber<? super List<List<String>>>)subscriber);
	}

	public void loadGuestRankIcon(Subscriber<? super List<List<String>>> subscriber) {
		try {
			File file = new File(filePath);
			String avatarPath = new File(file, "avatar").getPath();
			String chatPath = new File(file, "chat").getPath();
			List<List<String>> paths = new ArrayList<List<String>> ();
			// The URL is stored only at the end of a successful run below, so a match lets the
			// existing folders be reused without a download.
			if (TextHelper.isSameString(downloadUrl, AppPreferences.getGuestRankIcon(this.noticeModel.context))) {
				paths.add(FileUtil.listImagesInDir(avatarPath));
				paths.add(FileUtil.listImagesInDir(chatPath));
				subscriber.onNext(paths);
				subscriber.onCompleted();
			} else {
				FileUtil.resetDir(FileUtil.RANK_GUEST_DIR);
				int result = FileUtil.downloadFile(downloadUrl, FileUtil.joinPath(filePath, downloadUrl));
				// A negative result ends the stream with onCompleted and no onNext. The subscriber
				// keeps its previous paths and the URL is not stored, so the next run tries again.
				if(result < 0) {
					Logger.info("NoticeModel", "downLoadFileFromNet GuestRankIcon is failed------->");
					subscriber.onCompleted();
					return;
				}

				Logger.info("NoticeModel", "downLoadFileFromNet GuestRankIcon is success------->");
				String zipPath = FileUtil.joinPath(filePath, downloadUrl);
				if(zipPath.endsWith(".zip")) {
					result = FileUtil.unzipFile(zipPath, filePath);
					if(result != 1) {
						Logger.info("NoticeModel", "Unzip GuestRankIcon is failed--------->");
						subscriber.onCompleted();
						return;
					}
				}
				Logger.info("NoticeModel", "Unzip GuestRankIcon is success--------->");
				paths.add(FileUtil.listImagesInDir(avatarPath));
				paths.add(FileUtil.listImagesInDir(chatPath));
				subscriber.onNext(paths);

				AppPreferences.setGuestRankIcon(this.noticeModel.context, downloadUrl);
				subscriber.onCompleted();
			}
		} catch (Exception e) {
			subscriber.onError(e);
		}
	}
}
