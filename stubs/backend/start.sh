#!/usr/bin/env bash
# Starts the backend stand-ins: PostgreSQL 15 on 127.0.0.1:5432 (trust auth, data in $PLAYCONTEST_PGDATA,
# default /tmp/playcontest-pg, uploaded files in $PLAYCONTEST_PGDATA-files) and Parse Server on 127.0.0.1:1337 (server.js). Needs Debian's postgresql
# and `npm ci` here. Safe to run again: what already runs is kept.
set -euo pipefail
cd "$(dirname "$0")"
PG=/usr/lib/postgresql/15/bin
DATA=${PLAYCONTEST_PGDATA:-/tmp/playcontest-pg}
if ! $PG/pg_isready -q -h 127.0.0.1 -p 5432; then
  if [ ! -f "$DATA/PG_VERSION" ]; then
    mkdir -p "$DATA" && chown postgres: "$DATA"
    runuser -u postgres -- $PG/initdb -D "$DATA" -A trust -U postgres >/dev/null
  fi
  runuser -u postgres -- $PG/pg_ctl -D "$DATA" -l "$DATA/server.log" -o "-h 127.0.0.1 -p 5432 -k /tmp" -w start >/dev/null
fi
psql -h 127.0.0.1 -U postgres -tAc "select 1 from pg_database where datname='playcontest'" | grep -q 1 \
  || psql -h 127.0.0.1 -U postgres -qc "create database playcontest"
[ -d node_modules ] || npm ci --no-audit --no-fund
if ! curl -sf http://127.0.0.1:1337/parse/health >/dev/null; then
  PLAYCONTEST_FILES="$DATA-files" nohup node server.js > /tmp/playcontest-parse.log 2>&1 &
  for _ in $(seq 1 120); do
    grep -q "parse server ready" /tmp/playcontest-parse.log && break
    sleep 0.5
  done
  grep -q "parse server ready" /tmp/playcontest-parse.log || { cat /tmp/playcontest-parse.log; exit 1; }
fi
echo "backend ready: postgres 127.0.0.1:5432, parse http://127.0.0.1:1337/parse/"
