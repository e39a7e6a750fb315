package app.network;

import android.net.ConnectivityManager;

/**
 * Subclasses ConnectivityManager.NetworkCallback without overriding anything, so every callback
 * keeps the base behavior.
 */
public final class NetworkCallbackAdapter extends ConnectivityManager.NetworkCallback {}
