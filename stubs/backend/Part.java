/*
 * Part of the stand-in backend (see README.md here). One part of the app's server: a class in
 * backend.parts implementing this, listed in Backend.start(), adds its handlers when the backend
 * starts; its data is the data file named for it in Store's PART_DATA.
 */
package backend;

public interface Part {
    void register(Backend backend);
}
