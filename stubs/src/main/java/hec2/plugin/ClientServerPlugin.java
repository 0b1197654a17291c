// Stand-in for the host's marker of a plug-in whose work is done by a server process.
package hec2.plugin;

public interface ClientServerPlugin {
}
