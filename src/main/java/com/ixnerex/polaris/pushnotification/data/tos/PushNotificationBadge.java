package com.ixnerex.polaris.pushnotification.data.tos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Data container class to serialize a push notification badging JSON string.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushNotificationBadge
{
}
