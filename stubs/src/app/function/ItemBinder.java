/* Stand-in for a made-up library name: the same Function3 binder as t3.ItemBinder. */
package app.function;

public interface ItemBinder extends t3.ItemBinder {
}
