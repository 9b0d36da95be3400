/*
 * Stand-in for the phones' push service (there is no device or push network here): Parse Server
 * hands each push to this adapter, which keeps it for the installation it is addressed to until the
 * device stand-in collects it (GET /device/pushes/<installationId>) and delivers it to the app.
 */
const pending = new Map();

const pushAdapter = {
  getValidPushTypes() {
    return ['android'];
  },
  async send(body, installations) {
    return installations.map((installation) => {
      const list = pending.get(installation.objectId) || [];
      list.push(body.data);
      pending.set(installation.objectId, list);
      return { transmitted: true, device: { deviceToken: installation.deviceToken, deviceType: installation.deviceType } };
    });
  },
};

/** The pushes waiting for that installation, taken out of the queue. */
function collect(installationId) {
  const list = pending.get(installationId) || [];
  pending.delete(installationId);
  return list;
}

module.exports = { pushAdapter, collect };
