/*
 * Has no fields or methods; its class is the only information an instance carries.
 */
package com.bralerex.music.event;

public final class ApkDownloadErrorEvent
{
}
