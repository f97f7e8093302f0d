/*
 * Wraps a talent-scout result so it can be posted as a Runnable and later passed to
 * MainActivity.talentScoutResult.
 */
package com.yy.ourtimes.activity.main;

class TalentScoutResultRunnable implements Runnable {
    final MainActivity activity;
    final boolean scoutResult;

    TalentScoutResultRunnable(MainActivity activity, boolean result) {
        this.activity = activity;
        this.scoutResult = result;
    }

    @Override
    public void run() {
        activity.talentScoutResult(scoutResult);
    }
}
