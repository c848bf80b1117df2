// Stand-in for FML's config spec: the host loads it with its defaults.
package net.neoforged.fml.config;

public interface IConfigSpec {
    void loadDefaults();
}
