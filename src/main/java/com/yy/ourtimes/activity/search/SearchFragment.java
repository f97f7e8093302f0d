package com.yy.ourtimes.activity.search;

import com.yy.ourtimes.activity.BaseFragment;

/**
 * A tab of the search screen. The screen pushes the text of its shared search box to the visible
 * tab as its keyword and shows the tab's hint in the box.
 */
public abstract class SearchFragment extends BaseFragment {

    /**
     * An empty keyword clears the tab's results.
     */
    public abstract void setKeyword(String keyword);

    public abstract String getHint();
}
