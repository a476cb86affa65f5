// Stand-in for Forge's ForgeConfigSpec: named values with defaults and ranges.
package net.minecraftforge.common;

public class ForgeConfigSpec {
    private ForgeConfigSpec() {}

    public static class ConfigValue<T> {
        private T value;

        ConfigValue(T defaultValue) { this.value = defaultValue; }

        /**
         * Returns the default until set, whereas Forge's reads the loaded file and throws before
         * loading.
         */
        public T get() { return value; }

        public void set(T value) { this.value = value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) { super(defaultValue); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue) { super(defaultValue); }
    }

    public static class Builder {
        public Builder comment(String... lines) { return this; }

        /**
         * The name is ignored here.
         */
        public BooleanValue define(String name, boolean defaultValue) { return new BooleanValue(defaultValue); }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            if (defaultValue < min || defaultValue > max) throw new IllegalArgumentException(name + " default out of range");
            return new IntValue(defaultValue);
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(); }
    }
}
