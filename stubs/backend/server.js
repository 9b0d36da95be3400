/*
 * The app's backend on this machine: the real Parse Server over PostgreSQL, serving
 * http://127.0.0.1:1337/parse/ with the game server's Cloud Code stand-in (cloud/main.js).
 * On start it seeds the game server's data that the app reads, where it is missing (marked SEED).
 */
const path = require('path');
const fs = require('fs');

// Uploaded files and logs live beside the database, so that they go together.
const dataDir = process.env.PLAYCONTEST_FILES || '/tmp/playcontest-files';
fs.mkdirSync(dataDir, { recursive: true });
process.chdir(dataDir);

const express = require('express');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');
const { pushAdapter, collect } = require('./push');
const billing = require('./billing');
const adnetwork = require('./adnetwork');
const analytics = require('./analytics');

const port = 1337;
const serverURL = `http://127.0.0.1:${port}/parse`;
const config = {
  databaseURI: process.env.DATABASE_URI || 'postgres://postgres@127.0.0.1:5432/playcontest',
  appId: 'PlayContest',
  clientKey: 'PlayContestClientKey',
  masterKey: process.env.PARSE_MASTER_KEY || 'PlayContestMasterKey',
  serverURL,
  cloud: path.join(__dirname, 'cloud', 'main.js'),
  filesAdapter: new FSFilesAdapter({ filesSubDirectory: '' }),
  allowClientClassCreation: true,
  masterKeyIps: ['127.0.0.1', '::1'],
  push: { adapter: pushAdapter },
  // The app uploads files (the friend list) without a signed-in user.
  fileUpload: { enableForPublic: true },
};

// SEED: the game server's data, as the game's operators would have entered it.
const seed = {
  GAME_CONFIG: {
    DAILY_WINNER: 'Ann', MONTHLY_WINNER: 'Bob',
    SCHEDULES: '10:00-22:00', IS_MAINTENANCE_SCHEDULED: false, NUM_MOVES_ALLOWED: 30, POINT_PER_COMBO: 5,
    DAILY_REWARD_AMOUNT: '10', RULES: 'Play every day\nThe best daily score wins a recharge', LEVEL_UP_SYSTEM: '[100,300,600]',
    LUCKY_WINNER_ARRAY: '[]', FRIEND_BOOST_PERCENTAGE: 10, RECHARGE_MINIMUM_CLAIM: 20, PRICE_TOP_100_DAILY: 100,
    PRICE_TOP_100_MONTHLY: 1000, PRICE_LUCKY_WINNER: 50, GAME_VERSION: 1.2, GAME_VERSION_9GAMES: 1.1,
    YESTERDAY_DAILY_WINNER: '{"YesterdayDailyWinner":[]}', YESTERDAY_MONTHLY_WINNER: '{"YesterdayMonthlyWinner":[]}',
    MAX_FRIEND_BOOSTER_PERCENTAGE: 50, DAILY_WINNER_PRICE_AMOUNT: 100, MONTHLY_WINNER_PRICE_AMOUNT: 500,
    LUCKY_WINNER_PRICE_AMOUNT: 20, GAME_DAY: 12, GAME_MONTH: 12, POWERUP_COST: '[5,10,15]',
    PLAYSTORE_LINK: 'market://details?id=com.elmerio.PlayContest', STORE_URL: `http://127.0.0.1:${port}/download/PlayContest.apk`,
    NOTES: 'Seeded by the stand-in', IPAY_AMOUNT: 10, BOOSTERS: '[1,2,3]', ADS: '[]', MAX_GROUP: 30,
    MAX_USER_IN_GROUP: 3, LIST_STRUCTURE: '[]', DAILY_JUMPERS: '[]',
  },
  GROUPS: [
    { GROUP_NAME: 'Night Owls', DESCRIPTION: 'We play after dark', IS_ACTIVE: 'YES', GROUP_SCORE: 0, ADMIN_ID: '', NUM_OF_USER: 0, GROUP_RANK: 1, IS_RECOMMENDED: 1, USER_Ids: '', USER_Names: '', User_InstallationIds: '' },
    { GROUP_NAME: 'Early Birds', DESCRIPTION: 'First game with the coffee', IS_ACTIVE: 'YES', GROUP_SCORE: 0, ADMIN_ID: '', NUM_OF_USER: 0, GROUP_RANK: 2, IS_RECOMMENDED: 1, USER_Ids: '', USER_Names: '', User_InstallationIds: '' },
  ],
  // The newest event is the one the game loads.
  EVENTS: [
    { EVENT_NAME: 'Diwali Dash', EVENT_DESC: 'Ended last month', EVENT_SECRET: 'dash', STATUS: 2 },
    { EVENT_NAME: 'Weekend Cup', EVENT_DESC: 'Best score by Sunday wins', EVENT_SECRET: 'cup', STATUS: 1 },
  ],
  DotsCityVersion: { Platform: 'Android', AppVersion: '1.2' },
  DotsCityVersionDebug: { Platform: 'Android', AppVersion: '1.2.1' },
  DotsCityResource: { Platform: 'Android', JSON_File_Version: '1.1' },
  DotsCityResourceDebug: { Platform: 'Android', JSON_File_Version: '1.1.1' },
};

async function rest(method, route, body, type = 'application/json') {
  const res = await fetch(serverURL + route, {
    method,
    headers: { 'X-Parse-Application-Id': config.appId, 'X-Parse-Master-Key': config.masterKey, 'Content-Type': type },
    body: body === undefined ? undefined : type === 'application/json' ? JSON.stringify(body) : body,
  });
  if (!res.ok) throw new Error(`${method} ${route}: ${res.status} ${await res.text()}`);
  return res.json();
}

async function seedMissing() {
  for (const [className, values] of Object.entries(seed)) {
    if ((await rest('GET', `/classes/${className}?limit=1`)).results.length) continue;
    for (const row of [].concat(values)) {
      if (className.startsWith('DotsCityResource')) {
        const file = await rest('POST', '/files/Text.zip', fs.readFileSync(path.join(__dirname, 'seed', 'Text.zip')), 'application/zip');
        row.JSON_Files = { __type: 'File', name: file.name, url: file.url };
      }
      await rest('POST', `/classes/${className}`, row);
    }
    console.log(`seeded ${className}`);
  }
}

async function main() {
  const server = new ParseServer(config);
  await server.start();
  const app = express();
  app.use('/parse', server.app);
  // The game's update file (STORE_URL above): a placeholder package the update job downloads.
  app.get('/download/PlayContest.apk', (req, res) => res.type('application/vnd.android.package-archive').send(Buffer.from('PlayContest update placeholder\n')));
  // The device stand-in collects the pushes addressed to its installation (push.js).
  app.get('/device/pushes/:installationId', (req, res) => res.json(collect(req.params.installationId)));
  // The carrier-billing server's stand-in (billing.js), where assets/url.properties points the app.
  app.use('/ipayy', billing);
  // The analytics server's stand-in (analytics.js), the app's com.evtaria.BASE_URL.
  app.use('/analytics', analytics);
  // The ad network's stand-in (adnetwork.js), which the app reaches through its proxy setting.
  adnetwork(1339);
  app.listen(port, '127.0.0.1', async () => {
    await seedMissing();
    console.log(`parse server ready on ${serverURL}`);
  });
}

main().catch((e) => { console.error(e); process.exit(1); });
