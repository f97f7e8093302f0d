/*
 * Error path for the share-status query: a failure is treated as having no egg, so hasShareEgg is
 * cleared, the host card is restyled if notify is set, and the share icon is refreshed, as in
 * ShareStatusAction's false case.
 */
package com.yy.ourtimes.activity.live;

import rx.functions.Action1;

class ShareStatusErrorAction implements Action1<Throwable> {
    final WatchLiveActivity activity;
    final boolean notify;

    ShareStatusErrorAction(WatchLiveActivity activity, boolean notify) {
        this.activity = activity;
        this.notify = notify;
    }

    @Override
    public void call(Throwable throwable) {
        handleShareStatusError(throwable);
    }

    public void handleShareStatusError(Throwable throwable) {
        activity.hasShareEgg = false;
        if (notify)
            activity.hostCardFragment.applyEggStyle(activity.hasShareEgg);

        activity.refreshShareIcon();
    }
}
