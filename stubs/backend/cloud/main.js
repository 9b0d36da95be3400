/*
 * Stand-in for the game server's Cloud Code: the functions the app calls, computed from the stored
 * rows.
 */

// The game server keeps the daily and monthly top lists in its configuration row; here they are
// computed from the users' rows whenever the configuration is read.
async function topList(scoreKey) {
  const users = await new Parse.Query('USER_DATA').exists('USER_NAME').exists(scoreKey).descending(scoreKey).limit(100).find({ useMasterKey: true });
  return JSON.stringify({
    UserRanks: users.map((user) => ({
      OBJECT_ID: user.id,
      USER_NAME: user.get('USER_NAME'),
      DAILY_SCORE: user.get('DAILY_SCORE') || 0,
      MONTHLY_SCORE: user.get('MONTHLY_SCORE') || 0,
      FRIENDS_COUNT: user.get('FRIENDS_COUNT') || 0,
    })),
  });
}

Parse.Cloud.afterFind('GAME_CONFIG', async (req) => {
  const daily = await topList('DAILY_SCORE');
  const monthly = await topList('MONTHLY_SCORE');
  for (const config of req.objects) {
    config.set('DAILY_RANKS', daily);
    config.set('MONTHLY_RANKS', monthly);
  }
  return req.objects;
});

// Pushes go out with the master key: the app names the installations and the push's data.
Parse.Cloud.define('sendPush', async (req) => {
  // The devices here have no push token: a condition on deviceToken keeps Parse Server from requiring one.
  const where = new Parse.Query(Parse.Installation).containedIn('objectId', req.params.installationIds || []).notEqualTo('deviceToken', 'none');
  await Parse.Push.send({ where, data: req.params.data || {} }, { useMasterKey: true });
  return 'sent';
});
