/*
 * Builds one shared codec registry when the class loads, mapping this class and RegistriesImpl to
 * the same ValueEncoder instance.
 */
package app.blob;

import app.codec.Registry;
import app.encoding.RegistryBuilder;

public abstract class Registries {
    public static final Registry registry;

    static {
        RegistryBuilder registryBuilder = new RegistryBuilder();
        registryBuilder.register(Registries.class, ValueEncoder.INSTANCE);
        registryBuilder.register(RegistriesImpl.class, ValueEncoder.INSTANCE);
        registry = new Registry(registryBuilder, 5);
    }
}
