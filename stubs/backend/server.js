// Stand-in for the app's backend (the real one can't be reached from here): answers the app's
// four POST requests from data.json, computed from each request, and serves the stream, radio
// playlist and image addresses that those answers name.
'use strict';
const http = require('http');
const zlib = require('zlib');
const path = require('path');
const data = require(path.join(__dirname, 'data.json'));

const PORT = Number(process.env.BACKEND_PORT || 8090);

function base(req) {
  return 'http://' + (req.headers.host || '127.0.0.1:' + PORT);
}

// One programme as the app reads it; its images carry the imageFileType suffix that was sent.
function program(req, id, suffix, extra) {
  const p = data.programs[id];
  const image = base(req) + '/images/' + p.image;
  return Object.assign({
    channelName: data.channels[p.channel].name,
    programID: id,
    programName: p.name,
    programDescription: p.description,
    programSmallDescription: p.smallDescription,
    programSchedule: p.schedule,
    programPivot: p.pivot,
    programDuration: p.duration,
    programCategory: p.category,
    programCategoryID: p.categoryID,
    programEmail: p.email,
    programPhone: p.phone,
    programSocial: p.social,
    programImageLarge: image + '_large' + suffix + '.png',
    programImageSmall: image + '_small' + suffix + '.png',
    imageFileType: suffix
  }, extra);
}

// The date of today plus `days` in a time zone, as yyyy-MM-dd.
function day(days, timeZone) {
  const date = new Date(Date.now() + days * 86400000);
  return date.toLocaleDateString('en-CA', {timeZone: timeZone || 'UTC'});
}

function slot(req, s, suffix) {
  return program(req, s[2], suffix, {startingTime: s[0], endingTime: s[1], programOption: s[3]});
}

function answer(req, form) {
  const suffix = form.imageFileType || '';
  if (form.programs === 'headlines') {
    return Object.keys(data.programs)
      .map((id, i) => program(req, id, suffix, Object.assign({programHeadline: data.programs[id].headline},
        i === 0 ? {androidVersion: data.androidVersion} : {})));
  }
  if (form.programs) {
    return Object.keys(data.programs).filter(id => data.programs[id].channel === form.programs)
      .map(id => program(req, id, suffix));
  }
  if (form.schedule) {
    const slots = data.schedules[form.schedule];
    if (!slots) return [];
    const zone = data.channels[form.schedule].timeZone;
    const days = [0, 1, 2, 3, 4, 5, 6];
    return {
      scheduleDate: days.map(d => day(d, zone)),
      scheduleArray: days.map(() => slots.map(s => slot(req, s, suffix)))
    };
  }
  if (form.channels) {
    const c = data.channels[form.channels];
    if (!c) return [];
    const keys = ['startingTime', 'endingTime', 'programName', 'programOption', 'programEmail',
      'programSmallDescription', 'programDescription', 'programSchedule', 'programDuration', 'programPhone',
      'programSocial', 'programImageSmall', 'programImageLarge', 'programPivot', 'programCategoryID', 'programCategory'];
    const today = (data.schedules[data.todaySchedules[form.channels]] || []).map(s => slot(req, s, suffix));
    const schedule = {};
    keys.forEach(k => { schedule[k] = today.map(p => p[k]); });
    return {
      channelName: c.name,
      channelID: form.channels,
      channelUrl: base(req) + '/streams/' + c.stream + '.m3u8',
      channelHDUrl: base(req) + '/streams/' + c.stream + '_hd.m3u8',
      channelLogo: base(req) + '/images/' + c.logo + suffix + '.png',
      channelContents: c.contents,
      channelDescription: c.description,
      channelLanguage: c.language,
      channelTodaySchedule: schedule
    };
  }
  return [];
}

// A small solid PNG whose colour follows its name.
function png(name) {
  let hash = 0;
  for (const ch of name) hash = (hash * 31 + ch.charCodeAt(0)) >>> 0;
  const size = 32;
  const row = Buffer.alloc(1 + size * 3);
  for (let x = 0; x < size; x++) row.writeUIntBE(hash & 0xffffff, 1 + x * 3, 3);
  const raw = Buffer.concat(Array(size).fill(row));
  const chunk = (type, body) => {
    const head = Buffer.alloc(4);
    head.writeUInt32BE(body.length);
    const crc = Buffer.alloc(4);
    crc.writeUInt32BE(zlib.crc32(Buffer.concat([Buffer.from(type), body])));
    return Buffer.concat([head, Buffer.from(type), body, crc]);
  };
  const ihdr = Buffer.alloc(13);
  ihdr.writeUInt32BE(size, 0);
  ihdr.writeUInt32BE(size, 4);
  ihdr.set([8, 2, 0, 0, 0], 8);
  return Buffer.concat([Buffer.from([137, 80, 78, 71, 13, 10, 26, 10]), chunk('IHDR', ihdr),
    chunk('IDAT', zlib.deflateSync(raw)), chunk('IEND', Buffer.alloc(0))]);
}

const server = http.createServer((req, res) => {
  const url = new URL(req.url, base(req));
  if (url.pathname.startsWith('/images/')) {
    res.writeHead(200, {'Content-Type': 'image/png'});
    return res.end(png(url.pathname));
  }
  if (url.pathname === '/radio/kuriakosmusic.pls') {
    res.writeHead(200, {'Content-Type': 'audio/x-scpls'});
    return res.end('[playlist]\nNumberOfEntries=1\nFile1=' + base(req) + '/radio/kuriakosmusic.mp3\nTitle1=Rádio Kuriakos Music\nVersion=2\n');
  }
  if (url.pathname.startsWith('/radio/')) {
    res.writeHead(200, {'Content-Type': 'audio/mpeg'});
    return res.end(Buffer.alloc(1024));
  }
  if (url.pathname.startsWith('/streams/')) {
    res.writeHead(200, {'Content-Type': 'application/vnd.apple.mpegurl'});
    return res.end('#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-ENDLIST\n');
  }
  let body = '';
  req.on('data', chunk => { body += chunk; });
  req.on('end', () => {
    const form = Object.fromEntries(new URLSearchParams(req.method === 'POST' ? body : url.search));
    res.writeHead(200, {'Content-Type': 'application/json; charset=utf-8'});
    res.end(JSON.stringify(answer(req, form)));
  });
});

server.listen(PORT, '127.0.0.1', () => console.log('backend stub on 127.0.0.1:' + PORT));
