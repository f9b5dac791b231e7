// Stand-in for the Buka live SDK (tv.buka.sdk): what a connection subscribes with (sent as JSON).
package tv.buka.sdk.entity;

public class Subscribe {
    private String session_id;
    private String use_id;
    private String session_extend;
    private String organization_cipher;
    private String device;
    private String os;
    private int sdk;
    private int version_code;

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getUse_id() {
        return use_id;
    }

    public void setUse_id(String use_id) {
        this.use_id = use_id;
    }

    public void setSession_extend(String session_extend) {
        this.session_extend = session_extend;
    }

    public void setOrganization_cipher(String organization_cipher) {
        this.organization_cipher = organization_cipher;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setSdk(int sdk) {
        this.sdk = sdk;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }
}
