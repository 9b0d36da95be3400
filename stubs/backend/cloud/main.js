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

// Groups: a user is a member of the groups named in its GROUP_INFO_ARRAY (the game's list, with G_ID).
function members(groupId) {
  return new Parse.Query('USER_DATA').contains('GROUP_INFO_ARRAY', groupId).limit(1000).find({ useMasterKey: true });
}

// Each group's score is its members' daily scores added up; its rank is its place among the active groups.
async function refreshGroups() {
  const groups = await new Parse.Query('GROUPS').limit(1000).find({ useMasterKey: true });
  for (const group of groups) {
    const users = await members(group.id);
    group.set('GROUP_SCORE', users.reduce((sum, user) => sum + (user.get('DAILY_SCORE') || 0), 0));
    // The members' ids, names and installations, as group messages read them: "[a,b]".
    group.set('USER_Ids', `[${users.map((user) => user.id).join(',')}]`);
    group.set('USER_Names', `[${users.map((user) => user.get('USER_NAME') || '').join(',')}]`);
    group.set('User_InstallationIds', `[${users.map((user) => user.get('INSTALLATION_ID') || '').join(',')}]`);
  }
  const active = groups.filter((group) => group.get('IS_ACTIVE') === 'YES').sort((a, b) => b.get('GROUP_SCORE') - a.get('GROUP_SCORE'));
  active.forEach((group, i) => group.set('GROUP_RANK', i + 1));
  await Parse.Object.saveAll(groups, { useMasterKey: true });
  return groups;
}

Parse.Cloud.afterSave('USER_DATA', async () => {
  await refreshGroups();
});

// The members of group gID ranked by daily score, as a JSON string under UserRank.
Parse.Cloud.define('Ranking', async (req) => {
  await refreshGroups();
  const group = await new Parse.Query('GROUPS').get(req.params.gID, { useMasterKey: true });
  const ranked = (await members(req.params.gID)).sort((a, b) => (b.get('DAILY_SCORE') || 0) - (a.get('DAILY_SCORE') || 0));
  return {
    UserRank: JSON.stringify({
      UserRank: ranked.map((user, i) => ({
        OBJECT_ID: user.id,
        USER_NAME: user.get('USER_NAME'),
        DAILY_SCORE: user.get('DAILY_SCORE') || 0,
        USER_RANK: i + 1,
        IS_ADMIN: group.get('ADMIN_ID') === user.id ? 1 : 0,
      })),
    }),
  };
});

// The ranks of the groups named (comma separated), in the same order.
Parse.Cloud.define('GroupRankScore', async (req) => {
  const groups = await refreshGroups();
  const ids = String(req.params.groupIds || '').split(',').filter((id) => id);
  const known = ids.filter((id) => groups.some((group) => group.id === id));
  return {
    output: known.map((id) => groups.find((group) => group.id === id).get('GROUP_RANK')).join(','),
    idoutput: known.join(','),
  };
});

// Takes user userId out of group gID: the group leaves its list and the group counts one member less.
// A user who is not in the group changes nothing.
Parse.Cloud.define('RemoveUserFromGroup', async (req) => {
  const user = await new Parse.Query('USER_DATA').get(req.params.userId, { useMasterKey: true });
  const info = JSON.parse(user.get('GROUP_INFO_ARRAY') || '{"User_Group_Info":[]}');
  const entries = info.User_Group_Info || [];
  info.User_Group_Info = entries.filter((entry) => entry.G_ID !== req.params.gID);
  if (info.User_Group_Info.length === entries.length) {
    return { output: req.params.userId };
  }
  user.set('GROUP_INFO_ARRAY', JSON.stringify(info));
  await user.save(null, { useMasterKey: true });
  const group = await new Parse.Query('GROUPS').get(req.params.gID, { useMasterKey: true });
  group.increment('NUM_OF_USER', -1);
  await group.save(null, { useMasterKey: true });
  return { output: req.params.userId };
});

// My inbox: the messages sent to me, newest first, as a string holding a JSON array.
Parse.Cloud.define('Inbox', async (req) => {
  const messages = await new Parse.Query('MESSAGE_SYSTEM').equalTo('toObjectID', req.params.userId).descending('createdAt').limit(100).find({ useMasterKey: true });
  return JSON.stringify(messages.map((message) => ({ objectId: message.id, ...message.toJSON() })));
});
