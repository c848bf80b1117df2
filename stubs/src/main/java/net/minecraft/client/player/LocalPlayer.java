// Stand-in for Minecraft's local player; closing its menu also closes the server's half.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final Runnable closeOnServer;

    public LocalPlayer(ClientLevel level, UUID uuid, Runnable closeOnServer) {
        super(level, uuid);
        this.closeOnServer = closeOnServer;
    }

    @Override
    public void closeContainer() {
        super.closeContainer();
        closeOnServer.run();
    }
}
