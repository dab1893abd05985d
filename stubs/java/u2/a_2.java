// Stand-in for Play Core's AppUpdateInfo: a = availableVersionCode, b = installStatus,
// c = isUpdateTypeAllowed (0 = flexible), e = packageName, f = updateAvailability
// (1 none, 2 available, 3 in progress).
package u2;

public class a_2 {
    private final String packageName;
    private final int availability;
    private final int installStatus;

    a_2(String packageName, int availability, int installStatus) {
        this.packageName = packageName;
        this.availability = availability;
        this.installStatus = installStatus;
    }

    public int a() {
        return b_2.availableVersionCode;
    }

    public int b() {
        return installStatus;
    }

    public boolean c(int type) {
        return availability == 2 && (type != 0 || b_2.flexibleAllowed);
    }

    public String e() {
        return packageName;
    }

    public int f() {
        return availability;
    }
}
