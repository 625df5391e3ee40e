/*
 * Handles broadcasts from the MPush client by action string. For a received message, it
 * acknowledges the message id and parses the nested JSON payload into a NotificationDO. It then
 * fills an empty title, ticker or content with fallbacks, posts a notification whose intent
 * launches MainActivity, and updates the stored message count. For an opened notification, it
 * clears the shown notification and starts MainActivity. The remaining listed actions are matched
 * but do nothing.
 */
package com.raldavia.scp.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.raldavia.scp.MainActivity;
import com.raldavia.scp.db.MsgCountDb;
import com.mpush.api.Constants;

import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.mpush.MESSAGE_RECEIVED".equals(action)) {// 消息
			final byte[] content = intent.getByteArrayExtra("push_message");// 获取透传消息内容
			final int messageId = intent.getIntExtra("push_message_id", 0);// 获取消息id
			String msg = new String(content, Constants.UTF_8);
			Log.d("service", "---------收到新的通知");
			// A missing id extra reads as 0, so no ack is sent for it.
			if (messageId > 0) {
				MPush.I.ack(messageId);// 收到消息要回执给服务器
			}

			if (!TextUtils.isEmpty(msg)) {
				NotificationDO ndo = fromJson(msg);// 解析msg
				if (ndo != null) {
					Intent nfIntent = new Intent(context, MainActivity.class);
					nfIntent.setAction("android.intent.action.MAIN");
					nfIntent.addCategory("android.intent.category.LAUNCHER");
					nfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					// Intent 里面可以携带用户自定义的一些内容，包括推送消息里支持自定义透传内容，都可以放入 Intent
					if (ndo.getExtras() != null) {
						nfIntent.putExtra("my_extra", ndo.getExtras()
								.toString());
					}

					// The title gets its default first because the ticker and content fallbacks
					// below copy the title; when title, ticker and content are all empty, each
					// ends up as "MPush".
					if (TextUtils.isEmpty(ndo.getTitle())) {
						ndo.setTitle("MPush");
					}
					if (TextUtils.isEmpty(ndo.getTicker())) {
						ndo.setTicker(ndo.getTitle());
					}
					if (TextUtils.isEmpty(ndo.getContent())) {
						ndo.setContent(ndo.getTitle());
					}

					// 根据收到的消息发送通知
					Notifications.I.notify(ndo, nfIntent);
					// 更新消息数
					MsgCountDb.getInstance(context).update();
				}
			}
		} else if ("com.mpush.NOTIFICATION_OPENED".equals(action)) {// 通知点击事件
			// 如果不需要定制点击处理，不用监听此通知
			Notifications.I.clean(intent);// 取消当前正在显示的通知
			intent.getStringExtra("my_extra");
			Intent mIntent = new Intent();
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 从非Activity的Context中跳入新Activity需要设置这个flag为FLAG_ACTIVITY_NEW_TASK
			mIntent.setClass(context, MainActivity.class);
			context.startActivity(mIntent);
		} else if ("com.mpush.KICK_USER".equals(action)) { // 踢人事件
		} else if ("com.mpush.BIND_USER".equals(action)) { // 绑定用户
		} else if ("com.mpush.UNBIND_USER".equals(action)) { // 解除绑定
		} else if ("com.mpush.CONNECTIVITY_CHANGE".equals(action)) { // 网络状态发生变化
		} else if ("com.mpush.HANDSHAKE_OK".equals(action)) { // 握手成功
		}
	}

	private NotificationDO fromJson(String msg) {
		try {
			JSONObject jMsg = new JSONObject(msg);
			if (jMsg != null) {
				// The message's "content" is itself a JSON string holding title, ticker, nid and
				// extras, and its own "content" is a third JSON string holding mtype, content and
				// url.
				JSONObject jPayload = new JSONObject(jMsg.optString("content"));
				NotificationDO ndo = new NotificationDO();
				JSONObject jNotification = new JSONObject(
						jPayload.optString("content"));
				ndo.setMtype(jNotification.optInt("mtype"));
				ndo.setContent(jNotification.optString("content"));
				ndo.setTitle(jPayload.optString("title"));
				ndo.setTicker(jPayload.optString("ticker"));
				// nid falls back to 1 when the payload has none.
				ndo.setNid(jPayload.optInt("nid", 1));
				ndo.setExtras(jPayload.optJSONObject("extras"));// 自定义处理
				ndo.setUrl(jNotification.optString("url"));
				return ndo;
			}
		} catch (Exception e) {
			// Any parse failure, such as a missing inner "content" that gives an empty string, is
			// logged and yields null, so onReceive posts no notification.
			Log.e("error", "exexption", e);
		}
		return null;
	}
}
