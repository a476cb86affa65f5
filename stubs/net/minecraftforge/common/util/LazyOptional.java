// Stand-in for Forge's LazyOptional: a capability value that may be absent.
package net.minecraftforge.common.util;

import java.util.Optional;

public class LazyOptional<T> {
    private final T value;

    private LazyOptional(T value) { this.value = value; }

    public static <T> LazyOptional<T> of(T value) { return new LazyOptional<>(value); }

    public static <T> LazyOptional<T> empty() { return new LazyOptional<>(null); }

    public Optional<T> resolve() { return Optional.ofNullable(value); }
}
