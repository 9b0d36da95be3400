/*
 * Stand-in for the ad network (www.adnetwork.example: the offerwall and its transactions;
 * vdo.adnetwork.example: the video network). The app reaches it through the proxy setting
 * (http.proxyHost=127.0.0.1, http.proxyPort=1339), so requests come in absolute form. It keeps
 * its transactions, users and video reports and answers from them. The checkTransaction fields and
 * answer use the SDK's wire encoding (com.app.util.Comman): JSON in URL-safe Base64.
 */
const http = require('http');

const OFFERS = [
  { type: 'appinstall', points: 50, pkg: 'com.example.puzzle', title: 'Install Puzzle' },
  { type: 'webredirect', points: 20, pkg: 'com.example.news', title: 'Visit the News site' },
  { type: 'selfredirect', points: 10, title: 'Answer a survey' },
];
const transactions = new Map(); // t_id -> { type, points, pkg, credited }
const users = new Map(); // access key -> register fields
const videoReports = [];
let nextId = 100;
// The banner: a small orange square.
const png = Buffer.from('iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEklEQVR4nGN4FsiAFWEXHbQSAJsKTcHRh2yzAAAAAElFTkSuQmCC', 'base64');

const encode = (object) => Buffer.from(JSON.stringify(object)).toString('base64url');

function offerLink(offer) {
  const t = ++nextId;
  transactions.set(String(t), { ...offer, credited: false });
  if (offer.type === 'appinstall') return `http://www.adnetwork.example/offer/${offer.points}/${t}/${offer.pkg}/appinstall`;
  if (offer.type === 'webredirect') return `http://www.adnetwork.example/webredirect/${offer.points}/${t}/go?a=1&b=${offer.pkg}`;
  return `http://www.adnetwork.example/selfredirect/${offer.points}/${t}/go`;
}

function offerwall() {
  const links = OFFERS.map((offer) => `<p><a href="${offerLink(offer)}">${offer.title} (${offer.points} coins)</a></p>`).join('\n');
  const campaigns = JSON.stringify({ campaigns: OFFERS.filter((o) => o.pkg).map((o) => ({ package_name: o.pkg })) });
  return `<html><body><h1>Earn coins</h1>\n${links}\n<script>\nfunction updateCampaignList(obj) { }\n` +
    `AndroidFunction.getCampaignList('${campaigns}');\n</script></body></html>`;
}

// status 1: credit now; 0: not yet (the app is not installed); -1: refused (unknown or already credited).
function checkTransaction(fields) {
  const request = JSON.parse(Buffer.from(fields, 'base64url').toString('utf8'));
  const transaction = transactions.get(String(request.t_id));
  if (!transaction || transaction.credited) return { status: '-1', message: 'Transaction refused' };
  if (transaction.type === 'appinstall' && String(request.status) !== '1') return { status: '0', message: 'Not installed yet' };
  transaction.credited = true;
  return { status: '1', message: 'Coins credited' };
}

function answer(res, type, body) {
  res.writeHead(200, { 'Content-Type': type });
  res.end(body);
}

const server = http.createServer((req, res) => {
  let body = '';
  req.on('data', (chunk) => { body += chunk; });
  req.on('end', () => {
    const url = new URL(req.url, `http://${req.headers.host}`);
    const path = url.pathname;
    const form = new URLSearchParams(body);
    if (path === '/mobile/userInfo') return answer(res, 'text/html', offerwall());
    if (path === '/mobile/checkTransaction') return answer(res, 'text/plain', encode(checkTransaction(form.get('fields'))));
    let m = path.match(/^\/selfredirect\/(\d+)\/(\d+)\/go$/);
    if (m) return answer(res, 'text/html', `<html><body><p>Thanks for your answers.</p><a href="http://www.adnetwork.example/thank/${m[2]}/${m[1]}">Done</a></body></html>`);
    if (path.startsWith('/thank/')) return answer(res, 'text/html', '<html><body><h1>Thank you!</h1></body></html>');
    if (path === '/test/refuse') { // a test's own call: the next check of that transaction is refused
      transactions.delete(url.searchParams.get('t_id'));
      return answer(res, 'application/json', '{}');
    }
    if (path === '/index.php/api/userInfo/register') {
      const key = `K${++nextId}`;
      users.set(key, Object.fromEntries(new URLSearchParams(body)));
      return answer(res, 'application/json', JSON.stringify({ status: '1', message: 'Registered', others: { accesskey: key } }));
    }
    m = path.match(/^\/index\.php\/api\/getVideoList\/user\/key\/([^/]+)\//);
    if (m) {
      if (!users.has(m[1])) return answer(res, 'application/json', JSON.stringify({ status: '0', message: 'Unknown user', others: [] }));
      return answer(res, 'application/json', JSON.stringify({ status: '1', message: 'Videos', others: [{
        offer_id: '7', campaign_id: '70', campaign_description: 'Watch the Puzzle trailer', offer_title: 'Puzzle trailer',
        campaign_form_url: 'http://vdo.adnetwork.example/media/trailer.mp4', adid: 'ad7', skip: '1', track_id: 'tr7',
        video_banner_src: 'http://vdo.adnetwork.example/media/banner.png', video_banner_click_thru: 'http://www.adnetwork.example/',
        vc: '15', video_time: '5', maxlead: '100', camp_success_limit: '10', video_type: 'mp4', active: '0' }] }));
    }
    if (path === '/index.php/api/videoStatus/campaign') {
      videoReports.push(Object.fromEntries(form));
      return answer(res, 'application/json', JSON.stringify({ status: '1', message: 'Saved' }));
    }
    if (path === '/media/trailer.mp4') return answer(res, 'video/mp4', Buffer.from('trailer video placeholder'));
    if (path === '/media/banner.png') return answer(res, 'image/png', png);
    if (path === '/test/reports') return answer(res, 'application/json', JSON.stringify(videoReports));
    res.writeHead(404);
    res.end('not found');
  });
});

module.exports = (port) => server.listen(port, '127.0.0.1');
