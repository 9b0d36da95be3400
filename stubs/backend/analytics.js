/*
 * Stand-in for the analytics server (com.evtaria's REST API). It keeps what it is sent (agents,
 * tokens, events, settings, device info, partner ids, opt-outs, users) and answers from it; a call
 * with a token it does not know answers error 1402. GET /analytics/test/state shows what it holds;
 * POST /analytics/test/expire?token=T (a test's own call) forgets a token.
 */
const crypto = require('crypto');
const express = require('express');

const state = { agents: {}, tokens: {}, events: [], settings: {}, devices: {}, partners: {}, optouts: [], users: [] };
const router = express.Router();
router.use(express.urlencoded({ extended: false }));
router.use(express.json({ type: 'application/json' }));

function agentOf(req, res) {
  const username = state.tokens[req.query.access_token];
  if (!username) res.status(401).json({ error: '1402', error_description: 'Invalid access token' });
  return username;
}

router.post('/personalagent', (req, res) => {
  const { username, password, pa_id: paId, pa_type: paType, client_id: clientId } = req.body;
  if (!state.agents[username]) state.agents[username] = { password, paId, paType, clientId };
  res.json({ username });
});

router.post('/userlogin', (req, res) => {
  const agent = state.agents[req.body.username];
  if (!agent || agent.password !== req.body.password) return res.status(401).json({ error: '1403', error_description: 'Invalid credentials' });
  const token = crypto.randomBytes(12).toString('hex');
  state.tokens[token] = req.body.username;
  res.json({ access_token: token, token_type: 'bearer' });
});

router.post('/events', (req, res) => {
  const username = agentOf(req, res);
  if (!username) return;
  const events = Array.isArray(req.body) ? req.body : [];
  events.forEach((event) => state.events.push({ agent: username, event }));
  res.json({ received: events.length });
});

router.get('/settings', (req, res) => {
  const username = agentOf(req, res);
  if (username) res.json(state.settings[username] || []);
});

router.post('/settings', (req, res) => {
  const username = agentOf(req, res);
  if (!username) return;
  (req.body || []).filter((op) => op.operation === 'save').forEach((op) => { state.settings[username] = op.data; });
  res.json({ saved: true });
});

router.post('/device', (req, res) => {
  const username = agentOf(req, res);
  if (!username) return;
  state.devices[username] = req.body;
  res.send('ok');
});

router.put('/personalagent/partner/:id', (req, res) => {
  const username = agentOf(req, res);
  if (!username) return;
  state.partners[username] = req.params.id;
  res.send('ok');
});

router.get('/optout/:paId', (req, res) => {
  state.optouts.push(req.params.paId);
  res.json({ opted_out: req.params.paId });
});

router.post('/user/1.0', (req, res) => {
  const username = agentOf(req, res);
  if (!username) return;
  state.users.push({ agent: username, ...req.body });
  res.json({ created: true });
});

router.get('/test/state', (req, res) => res.json(state));
router.post('/test/expire', (req, res) => {
  delete state.tokens[req.query.token];
  res.json({ expired: req.query.token });
});

module.exports = router;
