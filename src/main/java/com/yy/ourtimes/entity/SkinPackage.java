/*
 * Describes a skin by id, name and a set of image lists for tab bars, top bars, praise images and
 * medal rank icons. Setters store bare image names, and every getter passes its list through
 * changeToFileUrl. That method prefixes each name with the first subdirectory found under the
 * theme icon directory. Because the prefix is looked up on every get, the returned paths reflect
 * what is on disk at that moment, and the stored names are never changed.
 */
package com.yy.ourtimes.entity;

import com.yy.ourtimes.util.FileUtil;
import com.yy.ourtimes.util.ListUtils;

import java.io.File;
import java.util.ArrayList;

public class SkinPackage {

    public int skinId;
    public String name;
    public SkinImages config;

    /**
     * Inner (non-static) class, so each SkinImages belongs to an enclosing SkinPackage instance.
     */
    public class SkinImages {
        /**
         * 左边tab icon
         */
        private ArrayList<String> tabbar_left;
        /**
         * 中间tab icon
         */
        private ArrayList<String> tabbar_middle;
        /**
         * 右边tab icon
         */
        private ArrayList<String> tabbar_right;
        /**
         * 底部tab背景
         */
        private ArrayList<String> tabbar_background;
        /**
         * 顶部右边 icon
         */
        private ArrayList<String> topbar_right;
        /**
         * 顶部发现背景
         */
        private ArrayList<String> topbar_find_background;
        /**
         * 顶部关注背景
         */
        private ArrayList<String> topbar_follow_background;
        /**
         * 我的点赞图片
         */
        private ArrayList<String> my_prise_images;
        /**
         * 他人点赞图片
         */
        private ArrayList<String> other_prise_images;
        /**
         * 勋章排行榜icon
         */
        private ArrayList<String> medal_rank_images;

        /**
         * For a non-empty list, each getter in this group returns a freshly built list rather than
         * the stored one, so edits to the result do not change the field. Use the matching setter
         * to replace the names.
         */
        public ArrayList<String> getTabbar_left() {
            return changeToFileUrl(tabbar_left);
        }

        public void setTabbar_left(ArrayList<String> tabbar_left) {
            this.tabbar_left = tabbar_left;
        }

        public ArrayList<String> getTabbar_middle() {
            return changeToFileUrl(tabbar_middle);
        }

        public void setTabbar_middle(ArrayList<String> tabbar_middle) {
            this.tabbar_middle = tabbar_middle;
        }

        public ArrayList<String> getTabbar_right() {
            return changeToFileUrl(tabbar_right);
        }

        public void setTabbar_right(ArrayList<String> tabbar_right) {
            this.tabbar_right = tabbar_right;
        }

        public ArrayList<String> getTabbar_background() {
            return changeToFileUrl(tabbar_background);
        }

        public void setTabbar_background(ArrayList<String> tabbar_background) {
            this.tabbar_background = tabbar_background;
        }

        public ArrayList<String> getTopbar_right() {
            return changeToFileUrl(topbar_right);
        }

        public void setTopbar_right(ArrayList<String> topbar_right) {
            this.topbar_right = topbar_right;
        }

        public ArrayList<String> getTopbar_find_background() {
            return changeToFileUrl(topbar_find_background);
        }

        public void setTopbar_find_background(ArrayList<String> topbar_find_background) {
            this.topbar_find_background = topbar_find_background;
        }

        public ArrayList<String> getTopbar_follow_background() {
            return changeToFileUrl(topbar_follow_background);
        }

        public void setTopbar_follow_background(ArrayList<String> topbar_follow_background) {
            this.topbar_follow_background = topbar_follow_background;
        }

        public ArrayList<String> getMy_prise_images() {
            return changeToFileUrl(my_prise_images);
        }

        public void setMy_prise_images(ArrayList<String> my_prise_images) {
            this.my_prise_images = my_prise_images;
        }

        public ArrayList<String> getOther_prise_images() {
            return changeToFileUrl(other_prise_images);
        }

        public void setOther_prise_images(ArrayList<String> other_prise_images) {
            this.other_prise_images = other_prise_images;
        }

        public ArrayList<String> getMedal_rank_images() {
            return changeToFileUrl(medal_rank_images);
        }

        public void setMedal_rank_images(ArrayList<String> medal_rank_images) {
            this.medal_rank_images = medal_rank_images;
        }

        // 把图片文件名补全为皮肤目录下的路径
        public ArrayList<String> changeToFileUrl(ArrayList<String> config) {
            // Returns early when ListUtils.isEmpty reports the list empty, handing back the very
            // same object, so in that case callers receive the stored list itself rather than a
            // copy.
            if(ListUtils.isEmpty(config)) {
                return config;
            }

            // Resolved once per call, before the loop, so all items share one prefix; the lookup
            // touches the file system each time a getter runs.
            String baseDir = FileUtil.findFirstSubdirPath(new File(FileUtil.THEME_ICON_DIR));
            ArrayList<String> fileUrls = new ArrayList<>();
            for(String item : config) {
                // Plain string concatenation adds no separator: base "skin/" with item "tab.png"
                // gives "skin/tab.png", and a base without a trailing slash is joined directly to
                // the name.
                fileUrls.add(baseDir + item);
            }
            return fileUrls;
        }
    }
}
