// Stand-in for Catnip's GUI lighting.
package net.createmod.catnip.gui;

public interface ILightingSettings {}
