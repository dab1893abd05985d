// Stand-in for Play Core's InstallStateUpdatedListener: gets each InstallState.
package x2;

public interface b_2 {
    void a(Object state);
}
