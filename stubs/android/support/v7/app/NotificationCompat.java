// Stand-in for appcompat-v7's NotificationCompat (not served here): its Builder hands
// everything on to support-v4's NotificationCompat.Builder.
package android.support.v7.app;

import android.app.Notification;
import android.content.Context;

public class NotificationCompat extends android.support.v4.app.NotificationCompat {

	public static class Builder extends android.support.v4.app.NotificationCompat.Builder {

		public Builder(Context context) {
			super(context);
		}

		public Notification build() {
			return getNotification();
		}
	}
}
