package com.google.android.libraries.places.api.net;

/**
 * Stand-in for the Places SDK's client (the SDK is not served). The app only holds it.
 */
public class PlacesClient {
}
