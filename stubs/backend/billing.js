/*
 * Stand-in for the carrier-billing server: it reads back the payment request the app encodes
 * (in.verse.ipayy.crypto.CryptoUtils: JSON in URL-safe Base64) and serves the payment page. The page
 * answers unpaid, calling PaymentHandler.failure with the request id; only a test's own call
 * (POST /ipayy/test/pay/<requestId>) makes the page for that request answer paid.
 */
const express = require('express');

const paid = new Set();
const router = express.Router();

function page(request) {
  const answer = paid.has(request.r)
    ? `PaymentHandler.success('${JSON.stringify({ r: request.r, cc: 'CART1', tx: String(Date.now()), td: String(Date.now()), c: request.c, ac: request.ip })}');`
    : `PaymentHandler.failure('${JSON.stringify({ r: request.r, cc: '', tf: 'F', ec: 'UNPAID', em: 'The payment was not made' })}');`;
  return `<html><body><h1>Pay ${request.ip} ${request.c} for ${request.in}</h1>
<script>
function notifyFinish() { PaymentHandler.cancel('{}'); }
${answer}
</script></body></html>`;
}

router.get('/:context/c/android/dopayment', (req, res) => {
  let request;
  try {
    request = JSON.parse(Buffer.from(String(req.query.gh), 'base64url').toString('utf8'));
  } catch (e) {
    return res.status(400).send('bad payment request');
  }
  res.type('text/html').send(page(request));
});

router.post('/test/pay/:requestId', (req, res) => {
  paid.add(req.params.requestId);
  res.json({ paid: req.params.requestId });
});

module.exports = router;
