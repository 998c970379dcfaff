// Stand-in for the JiGuang verification SDK (not served by Maven Central): which device identifiers it may collect.
package cn.jiguang.verifysdk.api;

public class JVerifyCollectControl {
    boolean imei, mac, imsi, cell;

    public static class Builder {
        private final JVerifyCollectControl control = new JVerifyCollectControl();

        public Builder imei(boolean enable) {
            control.imei = enable;
            return this;
        }

        public Builder mac(boolean enable) {
            control.mac = enable;
            return this;
        }

        public Builder imsi(boolean enable) {
            control.imsi = enable;
            return this;
        }

        public Builder cell(boolean enable) {
            control.cell = enable;
            return this;
        }

        public JVerifyCollectControl build() {
            return control;
        }
    }
}
