package com.pelrorel.hmusic.api;

import java.util.Comparator;

// 服务器通知按时间排序
final class NotificationEntryComparator implements Comparator {

    NotificationEntryComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        NotificationEntry notificationentry = (NotificationEntry) obj;
        // The long difference is reduced to its sign, so gaps larger than the int range keep
        // their order.
        long l = notificationentry.when - ((NotificationEntry) obj1).when;
        return l < 0 ? -1 : (l > 0 ? 1 : 0);
    }
}
