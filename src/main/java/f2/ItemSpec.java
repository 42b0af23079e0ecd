/* Marker that the player's list rows and actions carry; it has no members. */
package f2;

public interface ItemSpec {
}
