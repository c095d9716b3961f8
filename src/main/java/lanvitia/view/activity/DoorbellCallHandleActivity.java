package lanvitia.view.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

import lanvitia.operation.util.DoorbellCallUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.StringUtil;

/**
 * Opened by a tap on the doorbell call notification that DoorbellCallUtil shows while the app is
 * in the background. It removes that notification, handles the call message as a push would
 * (which opens the call screen), and closes.
 */
@EActivity
public class DoorbellCallHandleActivity extends Activity {

    @Extra("doorbellTouchuanMessageContent")
    String doorbellTouchuanMessageContent;

    @Extra("doorbellTouchuanNotificationId")
    String doorbellTouchuanNotificationId;

    @AfterInject
    void handleCall() {
        LogUtil.i(true, "Doorbell Pro----DoorbellCallHandleActivity id = " + doorbellTouchuanNotificationId);
        if (!StringUtil.isEmpty(doorbellTouchuanNotificationId)) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                notificationManager.cancel(Integer.parseInt(doorbellTouchuanNotificationId));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (!StringUtil.isEmpty(doorbellTouchuanMessageContent)) {
            DoorbellCallUtil.doorbellCall(getApplicationContext(), doorbellTouchuanMessageContent, false, true);
        }
        finish();
    }
}
