/*
 * Handles each request on IntentService's worker thread, so the blocking network call is allowed
 * and intents are processed one at a time. Every path posts exactly one event: type 1 with the
 * count when status is 1, and otherwise type 2 after the message or exception has been logged.
 */
package com.sollatia.archives.service;

import android.app.IntentService;
import android.content.Intent;

import com.sollatia.archives.api.Api;
import com.sollatia.archives.bean.UpdateContractsBean;
import com.sollatia.archives.bean.event.EventBusContracts;
import com.sollatia.archives.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Uploads the phone's contacts (JSON in "info") for the device "model" and reports the cloud
 * count, or the failure, with EventBusContracts.
 */
public class ContactsService extends IntentService {

    public ContactsService() {
        super("ContactsService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Map<String, String> map = new HashMap<>();
        map.put("model", intent.getStringExtra("model"));
        map.put("info", intent.getStringExtra("info"));
        try {
            // blockingFirst waits for the first emission and rethrows a failure as an unchecked
            // exception, which the catch below turns into the type 2 event.
            UpdateContractsBean bean = Api.getInstance(getApplicationContext(), Api.TIME_OUT).getApiService()
                    .updateAddressBook(map).blockingFirst();
            if (bean.getStatus() == 1) {
                EventBus.getDefault().post(new EventBusContracts(1, bean.getData().getNum()));
                return;
            }
            LogUtil.e("通讯录上传失败", bean.getMsg());
        } catch (RuntimeException e) {
            LogUtil.e("通讯录上传失败", e.toString());
        }
        EventBus.getDefault().post(new EventBusContracts(2));
    }
}
