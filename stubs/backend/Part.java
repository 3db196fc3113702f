/*
 * Part of the stand-in backend (see README.md here). One part of the app's server: a class
 * backend.parts.PNN (P01 .. P15) implementing this is found by name when the backend starts, and
 * adds its handlers; its data is data/pNN.json.
 */
package backend;

public interface Part {
    void register(Backend backend);
}
