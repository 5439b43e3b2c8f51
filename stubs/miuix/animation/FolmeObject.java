package miuix.animation;

/**
 * Stand-in for the maker's Folme animation library, written from its callers: an object that keeps
 * its own Folme. Folme.use and Folme.useValue hand it one through setFolmeImpl the first time and
 * use what folme() returns afterwards.
 */
public interface FolmeObject {

    Folme.ObjectFolmeImpl folme();

    void setFolmeImpl(Folme.ObjectFolmeImpl impl);
}
