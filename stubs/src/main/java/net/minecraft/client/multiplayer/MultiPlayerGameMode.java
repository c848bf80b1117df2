// Stand-in for Minecraft's client game mode: a menu click runs on the client's menu, then on the server's,
// as the click packet carries it there.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    private final ServerPlayer server;

    public MultiPlayerGameMode(ServerPlayer server) {
        this.server = server;
    }

    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType clickType, Player player) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu == null || menu.containerId != containerId) return;
        menu.clicked(slotId, button, clickType, player);
        AbstractContainerMenu remote = server.containerMenu;
        if (remote != null && remote.containerId == containerId && remote.stillValid(server))
            remote.clicked(slotId, button, clickType, server);
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu remote = server.containerMenu;
        if (remote != null && remote.containerId == containerId && remote.stillValid(server))
            remote.clickMenuButton(server, buttonId);
    }
}
