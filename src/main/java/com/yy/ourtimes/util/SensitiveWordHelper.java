/*
 * Masks sensitive words in text using a word list that is loaded on demand. filter starts the
 * first load, and checkUpdate compares the version stored in preferences and, if it differs,
 * clears the memory list and the stored words and reloads. A load tries memory, then disk, then
 * network, and stops at the first non-empty list; SensitiveWordSubscriber then marks the load done
 * and stores the version. The loading and loaded flags, shared with that subscriber, stop filter
 * from starting a second load while one is running or finished.
 */
package com.yy.ourtimes.util;

import android.content.Context;
import android.text.TextUtils;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.session.PrefsWrapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 文字敏感词工具类
 * 本类为单例
 */
public class SensitiveWordHelper {
    private static final String TAG = "SensitiveWordHelper";

    Context context;
    private static SensitiveWordHelper instance;
    private List<String> sensitiveWords;
    /**
     * Set by startLoad and cleared by clearWords or SensitiveWordSubscriber, which is why these
     * flags are package-visible.
     */
    boolean loading = false;
    boolean loaded = false;

    private SensitiveWordHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SensitiveWordHelper getInstance(Context context) {
        // An instance is created only on the first call; later calls ignore the context they pass.
        if (instance == null) {
            instance = new SensitiveWordHelper(context);
        }
        return instance;
    }

    private void startLoad(String version) {
        loading = true;
        // 优先从内存中读取，其次磁盘，最后从网络读取数据
        loadAll().subscribe(new SensitiveWordSubscriber(this, version));
    }

    /**
     * 外部调用方法，负责检测并主动更新数据（如果有版本不同）
     */
    public void checkUpdate(String version) {
        Logger.info(TAG, "checkUpdate");

        if (isOutdated(version)) {
            Logger.info(TAG, "sensitive words are out of date");
            // 如果检测到更新
            clearWords();
            // A successful reload writes this version to preferences, so the next check with the
            // same version finds nothing to do.
            startLoad(version);
        } else {
            Logger.info(TAG, "sensitive words are already up to date");
        }
    }

    private boolean isOutdated(String version) {
        return !TextHelper.isSameString(PrefsWrapper.SensitiveWordPrefs.getVersion(context), version);
    }

    private void loadIfNeeded() {
        // 已加载成功，或者正在加载过程中就不再加载
        if (loading || loaded) {
            return;
        }

        // An empty version is stored on success, so a later checkUpdate with any non-empty version
        // will reload.
        startLoad("");
    }

    public FilterResult filter(String text) {
        loadIfNeeded();

        FilterResult result = new FilterResult(text, text);
        // With no text, or no words in memory yet, the text is returned unmasked and hasSensitive
        // stays false.
        if (TextUtils.isEmpty(text) || ListUtils.isEmpty(sensitiveWords)) {
            return result;
        }

        // Words are applied in list order to the already-masked text: with the words "ab" and "b",
        // "xaby" becomes "x66y", and the second word no longer matches.
        for (String sensitiveWord : sensitiveWords) {
            if (text.contains(sensitiveWord)) {
                result.hasSensitive = true;
                text = text.replace(sensitiveWord, maskWord(sensitiveWord));
                Logger.info(TAG, "发现敏感词：" + sensitiveWord);
            }
        }

        result.filtered = text;
        return result;
    }

    private String maskWord(String sensitiveWord) {
        StringBuffer maskedStr = new StringBuffer();
        int length = sensitiveWord.length();

        for (int i = 0; i < length; i++) {
            // Adds one mask character for each character, so the length is kept: "abc" becomes
            // "666".
            maskedStr.append("6");
        }

        return maskedStr.toString();
    }

    private Observable<List<String>> loadAll() {
        // 优先从内存中读取，其次磁盘，最后从网络读取数据
        return Observable.concat(loadFromMemory(), loadFromFile(), loadFromNetwork())
                .takeFirst(new NonEmptyListFilter(this));
    }

    private Observable<List<String>> loadFromMemory() {
        Logger.info(TAG, "Load memory sensitive words");
        // Emits the list reference as it is when loadAll is built, not when the stream is
        // subscribed.
        return Observable.just(sensitiveWords);
    }

    private Observable<List<String>> loadFromFile() {
        return Observable.create(new DiskWordLoader(this))
                .map(new WordSplitFunc(this));
    }

    private Observable<List<String>> loadFromNetwork() {
        // Items from the network loader pass through Base64DecodeFunc, WordStoreAction and
        // WordListFunc, in that order.
        return Observable.create(new NetworkWordLoader(this))
                .flatMap(new Base64DecodeFunc(this))
                .doOnNext(new WordStoreAction(this))
                .map(new WordListFunc(this));
    }

    final List<String> parseWords(String text) {
        List<String> wordList = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            // Blank lines are dropped, but kept lines are not trimmed, so a trailing space or "\r"
            // becomes part of the word.
            for (String w : text.split("\n")) {
                // 屏蔽掉空白行
                if (w.trim().length() > 0) {
                    wordList.add(w);
                }
            }
        }
        // As a side effect, the parsed list replaces the in-memory words that filter uses.
        sensitiveWords = wordList; // update field var
        return wordList;
    }

    final void cacheWords(String base64Str) {
        Logger.info(TAG, "缓存敏感词到文件");
        PrefsWrapper.SensitiveWordPrefs.setSensitiveWords(context, base64Str);
        // Stores the string and the current time together.
        PrefsWrapper.SensitiveWordPrefs.setLastLoadTime(context, System.currentTimeMillis());
    }

    private void clearWords() {
        Logger.info(TAG, "clear sensitive words");
        loading = false;

        sensitiveWords = new ArrayList<>();
        loaded = false;

        // 删除sharedPreference的缓存
        PrefsWrapper.SensitiveWordPrefs.setSensitiveWords(context, "");
    }

    public static class FilterResult {
        public boolean hasSensitive;
        public String original;
        public String filtered;

        public FilterResult(String originalText, String filteredText) {
            original = originalText;
            filtered = filteredText;
        }
    }
}
