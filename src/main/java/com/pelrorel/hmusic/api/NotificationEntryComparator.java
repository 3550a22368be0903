package com.pelrorel.hmusic.api;

import java.util.Comparator;

// 服务器通知按时间排序
final class NotificationEntryComparator implements Comparator {

    NotificationEntryComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        NotificationEntry notificationentry = (NotificationEntry) obj;
        // The long difference is cast to int, so gaps larger than the int range can overflow and
        // flip the sign.
        long l = notificationentry.when - ((NotificationEntry) obj1).when;
        return (int) l;
    }
}
