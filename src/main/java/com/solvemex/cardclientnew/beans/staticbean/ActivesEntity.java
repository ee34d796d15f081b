/*
 * Carries several activities on top of the inherited paging fields, in three slots of the
 * caller-chosen type A: the activity list, the independent activity list and a single activity.
 * Each slot is set and read directly.
 */
package com.solvemex.cardclientnew.beans.staticbean;

/**
 * 当成多个活动来用
 */

public class ActivesEntity<A> extends PageEntity{
    private A Activities;
    private A ActivityCommonList;//独立活动

    public A getActivities() {
        return Activities;
    }

    public void setActivities(A activities) {
        Activities = activities;
    }

    public A getActivityCommonList() {
        return ActivityCommonList;
    }

    public void setActivityCommonList(A activityCommonList) {
        ActivityCommonList = activityCommonList;
    }

    private A Activity; //活动
    public A getActivity() {
        return Activity;
    }

    public void setActivity(A activity) {
        Activity = activity;
    }
}
