package e.a.a;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import eventbus.log.LogWriter;

/**
 * Stand-in for the event bus under its short name: hands on to EventBus 3.2.0, which finds the
 * {@link m} methods through an index and logs through {@link LogWriter}.
 */
public class c_2 {
    private static c_2 defaultInstance;

    public final EventBus bus;

    public c_2(EventBus bus) {
        this.bus = bus;
    }

    /** The default bus. */
    public static synchronized c_2 b() {
        if (defaultInstance == null) {
            LogWriter logger = LogWriter.AndroidLogger.ANDROID_AVAILABLE
                    ? new LogWriter.AndroidLogger("EventBus") : new LogWriter.PrintLogger();
            defaultInstance = new c_2(EventBus.builder().logger(logger).addIndex(c_2::subscriberInfo).build());
        }
        return defaultInstance;
    }

    static SubscriberInfo subscriberInfo(Class<?> subscriberClass) {
        List<SubscriberMethodInfo> methods = new ArrayList<>();
        for (Method method : subscriberClass.getDeclaredMethods()) {
            m subscribe = method.getAnnotation(m.class);
            if (subscribe != null) {
                methods.add(new SubscriberMethodInfo(method.getName(), method.getParameterTypes()[0],
                        subscribe.threadMode(), 0, false));
            }
        }
        return new SimpleSubscriberInfo(subscriberClass, true, methods.toArray(new SubscriberMethodInfo[0]));
    }

    /** Posts an event. */
    public void f(Object event) {
        bus.post(event);
    }

    /** Registers a subscriber. */
    public void j(Object subscriber) {
        bus.register(subscriber);
    }

    /** Unregisters a subscriber. */
    public void l(Object subscriber) {
        bus.unregister(subscriber);
    }
}
