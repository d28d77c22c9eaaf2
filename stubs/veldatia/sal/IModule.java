package veldatia.sal;

/**
 * Stand-in for the SAL (system abstraction layer) library's module marker: every SAL module
 * interface (ISystem, IAudio, ITv ...) extends it.
 */
public interface IModule {
}
