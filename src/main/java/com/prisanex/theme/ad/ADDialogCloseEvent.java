/*
 * Empty EventBus event that AdActivity and AdFragment handle by clearing their isShowDialog flag.
 */
package com.prisanex.theme.ad;

public class ADDialogCloseEvent {
}
