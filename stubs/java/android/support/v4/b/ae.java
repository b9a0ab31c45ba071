// Stand-in for the support library's NotificationCompat (obfuscated as ae), over android.app.Notification.Builder.
package android.support.v4.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class ae {

    private ae() {
    }

    /** The notification builder. */
    public static class d {

        private final Notification.Builder builder;

        public d(Context context) {
            builder = new Notification.Builder(context);
        }

        /** Small icon. */
        public d a(int iconRes) {
            builder.setSmallIcon(iconRes);
            return this;
        }

        /** Title. */
        public d a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Text. */
        public d b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Auto-cancel. */
        public d a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** Vibration pattern. */
        public d a(long[] pattern) {
            builder.setVibrate(pattern);
            return this;
        }

        /** Sound. */
        public d a(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        /** Large icon. */
        public d a(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        /** Style. */
        public d a(b style) {
            builder.setStyle(style.style);
            return this;
        }

        /** Content intent. */
        public d a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Builds the notification. */
        public Notification a() {
            return builder.build();
        }
    }

    /** The big picture style. */
    public static class b {

        final Notification.BigPictureStyle style = new Notification.BigPictureStyle();

        /** Big picture. */
        public b a(Bitmap picture) {
            style.bigPicture(picture);
            return this;
        }

        /** Summary text. */
        public b a(CharSequence summary) {
            style.setSummaryText(summary);
            return this;
        }
    }
}
