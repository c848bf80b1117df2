// Stand-in for FML's mod config.
package net.neoforged.fml.config;

public record ModConfig(Type type, IConfigSpec spec) {
    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP
    }
}
