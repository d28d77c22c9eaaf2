package veldatia.sal.system;

/**
 * Progress of ISystem.copyFile; nothing in the tree reports through it yet.
 */
public interface ICopyFileListener {
}
