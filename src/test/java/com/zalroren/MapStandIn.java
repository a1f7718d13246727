package com.zalroren;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzar;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tests' stand-in for the map renderer. Under Robolectric no map ever becomes ready (no Google
 * Play services host), so a test hands the app's onMapReady the GoogleMap built here on a recording
 * delegate, with CameraUpdateFactory and BitmapDescriptorFactory initialised, and the app's own
 * marker code runs. Not part of the app.
 */
final class MapStandIn {
    final GoogleMap map;
    /** The markers on the map now, in the order they were added. */
    final List<Marker> markers = new ArrayList<>();
    /** The listener wrappers the app set, by setter name (setOnMarkerClickListener …). */
    final Map<String, Object> listeners = new HashMap<>();
    LatLng camera;

    MapStandIn() {
        // A factory call returns its first argument wrapped, so a camera update carries its LatLng
        // through to moveCamera. A call without arguments wraps the method name instead.
        InvocationHandler wrapArgument = (proxy, method, args) -> objectMethod(proxy, method.getName(), args,
                () -> ObjectWrapper.wrap(args == null ? method.getName() : args[0]));
        // Both factories are set before the app builds any camera update or marker icon;
        // uninitialised, they throw.
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, wrapArgument));
        BitmapDescriptorFactory.zza(proxy(zze.class, wrapArgument));
        map = new GoogleMap(proxy(IGoogleMapDelegate.class, (proxy, method, args) -> objectMethod(proxy, method.getName(), args, () -> {
            switch (method.getName()) {
                case "addMarker":
                    zzt delegate = marker((MarkerOptions) args[0]);
                    // The app's Marker and the one kept here wrap the same delegate proxy.
                    markers.add(new Marker(delegate));
                    return delegate;
                case "clear":
                    markers.clear();
                    return null;
                case "moveCamera":
                case "animateCamera":
                    Object update = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                    // Only LatLng updates are recorded; any other camera update leaves camera
                    // unchanged.
                    if (update instanceof LatLng) {
                        camera = (LatLng) update;
                    }
                    return null;
                default:
                    // Every one-argument setter is kept by name, so tap can find the click
                    // listener the app set.
                    if (method.getName().startsWith("set") && args != null && args.length == 1) {
                        listeners.put(method.getName(), args[0]);
                    }
                    // Other calls get zero, false or null, or an inert proxy for an interface
                    // type, so the app gets no null where it expects an object.
                    return defaultValue(method.getReturnType());
            }
        })));
    }

    /** The titles of the markers on the map now. */
    List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Marker marker : markers) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    /** Taps a marker as the map does: through the click listener the app set on it. */
    void tap(Marker marker) throws Exception {
        ((zzar) listeners.get("setOnMarkerClickListener")).zza(delegate(marker));
    }

    /** The recording delegate behind a marker, as the map hands it to the app's listeners. */
    static zzt delegate(Marker marker) throws Exception {
        // Reads the library's private field by name; the name must match the Marker class on the
        // test classpath.
        Field delegate = Marker.class.getDeclaredField("zzdm");
        delegate.setAccessible(true);
        return (zzt) delegate.get(marker);
    }

    private zzt marker(MarkerOptions options) {
        // state holds position, title, and whatever zze stores for zzk to return.
        Object[] state = {options.getPosition(), options.getTitle(), null};
        return proxy(zzt.class, (proxy, method, args) -> objectMethod(proxy, method.getName(), args, () -> {
            switch (method.getName()) {
                case "getPosition": return state[0];
                case "setPosition": state[0] = args[0]; return null;
                case "getTitle": return state[1];
                case "setTitle": state[1] = args[0]; return null;
                case "zze": state[2] = args[0]; return null;
                // Until zze is called, zzk returns a wrapped null rather than null.
                case "zzk": return state[2] == null ? ObjectWrapper.wrap(null) : state[2];
                case "zzj": return args == null ? System.identityHashCode(proxy) : (Object) (proxy == args[0]);
                // Removal matches markers built on this proxy; no other marker is removed.
                case "remove": markers.removeIf(m -> m.equals(new Marker((zzt) proxy))); return null;
                default: return defaultValue(method.getReturnType());
            }
        }));
    }

    private interface Answer {
        Object get() throws Throwable;
    }

    private static Object objectMethod(Object proxy, String name, Object[] args, Answer answer) throws Throwable {
        switch (name) {
            // equals, hashCode and toString go by identity, so proxies behave in lists and as map
            // keys.
            case "equals": return proxy == args[0];
            case "hashCode": return System.identityHashCode(proxy);
            case "toString": return "MapStandIn proxy";
            default: return answer.get();
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == long.class) return 0L;
        if (type.isInterface()) return proxy(type, (p, m, a) -> objectMethod(p, m.getName(), a, () -> defaultValue(m.getReturnType())));
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        // The test class's loader, so the proxied interfaces resolve.
        return (T) Proxy.newProxyInstance(MapStandIn.class.getClassLoader(), new Class<?>[]{type}, handler);
    }
}
