/*
 * Empty EventBus event that AdActivity and AdFragment handle as a video ad having closed.
 */
package com.prisanex.theme.ad;

public class ADCloseEvent {

}
