// Stand-in for Forge's event bus: register(Class) takes static handlers, register(Object) instance ones;
// post calls each handler whose parameter type fits the event.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IEventBus {
    private record Listener(Object target, Method method) {}

    private final Set<Object> registered = new HashSet<>();
    private final List<Listener> listeners = new ArrayList<>();

    public void register(Object target) {
        // A target registered twice keeps one set of listeners.
        if (!registered.add(target)) return;
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method m : type.getMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class)) continue;
            if (Modifier.isStatic(m.getModifiers()) == statics) listeners.add(new Listener(statics ? null : target, m));
        }
    }

    public boolean post(Event event) {
        // Handlers run in registration order; Forge also orders by priority.
        for (Listener l : List.copyOf(listeners)) {
            if (!l.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                l.method.invoke(l.target, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException r) throw r;
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // Always false here, since nothing is cancelable; Forge's returns whether the event was
        // cancelled.
        return false;
    }
}
